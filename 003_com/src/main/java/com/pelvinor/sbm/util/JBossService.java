/*
 * Asks running JBoss servers, over JMX, to refresh and relink module class loaders for business
 * objects or business rules. The public entry points choose a set of module types. refreshModules
 * reads the EJB and portal JMX URLs from the JNDI properties and, for each target, opens a
 * connector with the configured credentials. It then locates the LocalModuleLoader and
 * ServiceModuleLoader MBeans and invokes refreshResourceLoaders and relink on the library module,
 * then relink on the deployment module. In cluster mode the URL properties hold comma-separated
 * lists and every node is visited; otherwise one URL each is used, and on JBoss community edition
 * a classes index file is deleted first. Failures at each level are rewrapped in RuntimeException
 * with added context.
 */
package com.pelvinor.sbm.util;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class JBossService {

  // module name constants
  private static String EJB_MODULE_NAME = "com.pelvinor.sbm.common.lib:main";

  private static String PORTAL_MODULE_NAME = "com.pelvinor.sbm.bpmportal.lib:main";

  private static String BIZRULES_MODULE_NAME = "com.pelvinor.sbm.common.lib:main";

  private static String BIZPULSE_MODULE_NAME = "com.pelvinor.sbm.common.lib:main";

  // deployment module name constants
  private static String EJB_DEPLOYMENT_MODULE_NAME = "deployment.bizlogic.ear.bizlogic.jar:main";

  private static String PORTAL_DEPLOYMENT_MODULE_NAME = "deployment.sbm.war:main";

  private static String BIZRULES_DEPLOYMENT_MODULE_NAME = "deployment.bizrules.ear.bizrules.jar:main";

  private static String BIZPULSE_DEPLOYMENT_MODULE_NAME = "deployment.bizpulse.ear.bpwrapper.jar:main";

  // MODULE LOADERS DEFINE IN JBOSS
  private static String LOCALMODULELOADER = "LocalModuleLoader";

  private static String SERVICEMODULELOADER = "ServiceModuleLoader";

  // LOADER NAME QUERY
  private static String LOADER_NAMES_QUERY = "jboss.modules:type=ModuleLoader,*";

  private static String NAME = "name";

  // MBean operation names
  private static String RELINK_OPERATION = "relink";

  private static String REFRESH_OPERATION = "refreshResourceLoaders";

  /**
   * Keys looked up in the JNDI properties for the JMX URLs and the login used to connect.
   */
  private static final String EJB_JMX_SERVICE_URL = "sbm.jboss.ejb.server.jmx.url";

  private static final String WEB_JMX_SERVICE_URL = "sbm.jboss.portal.server.jmx.url";

  private static final String SBM_JBOSS_PRINCIPAL = "sbm.jboss.principal";

  private static final String SBM_JBOSS_CREDENTIALS = "sbm.jboss.credentials";

  /**
   * Same text as the standard JMX environment key for credentials; its value is set to a
   * two-element array of user and password.
   */
  private static final String JMX_REMOTE_CREDENTIALS = "jmx.remote.credentials";

  /**
   * Appended to the SBM home directory to form absolute paths; in both messages, {0} is the file
   * path and {1} the calling context.
   */
  private static final String[] relativePathToIndexFiles = new String[] { "/ebmsapps/common/bo/classes.index" };

  private static final String ERROR_MSG_01 =
            "ERROR: Important - The system could not delete the JBoss index file. You must delete the"
            + " index file manually so that the business objects deployed to SBM are available to be loaded by the SBM servers. "
            + "The index file location is [{0}]. Context[{1}].";

  private static final String INFO_MSG_01 =
            "Deleted index file [{0}] successfully. Context[{1}]";


  /**
   * Rejects a blank URL, reads the principal and credentials, and connects. Because the catch
   * covers the blank-URL check too, callers always see the "Error initializing" message with the
   * original error as cause. The caller owns the returned connector and must close it.
   */
  private static JMXConnector getJMXConnector(JMXServer jmxServer, String jmxUrl) {

    try {
      if (jmxUrl == null || jmxUrl.trim().isEmpty()) {
        throw new RuntimeException("JBossService.getJMXConnector(): Invalid JMXUrl passed for ["
          + jmxServer + "]");
      }
      String user = ServiceLocator.self().getJNDIProperty().getProperty(SBM_JBOSS_PRINCIPAL);
      String pwd = ServiceLocator.self().getJNDIProperty().getProperty(SBM_JBOSS_CREDENTIALS);

      JMXServiceURL serviceURL = new JMXServiceURL(jmxUrl);
      Map<String, Object> map = new HashMap<String, Object>();
      String[] credentials = new String[]{user, pwd};
      map.put(JMX_REMOTE_CREDENTIALS, credentials);
      System.out.println(" \n>> JBossService.getJMXConnector():: serviceURL = " + serviceURL);
      JMXConnector jmxConnector = JMXConnectorFactory.connect(serviceURL, map);
      return jmxConnector;
    } catch (Throwable th) {
      throw new RuntimeException("JBossService.getJMXConnector(): Error initializing "
        + "MBeanServerConnection with jmxUrl [" + jmxUrl + "] for [" + jmxServer + "]", th);
    }
  }

  /**
   * Picks the property by server kind and throws if it is missing or blank. Since refreshModules
   * resolves both kinds up front, both properties must be set even when only one kind of module is
   * refreshed.
   */
  private static String getJMXUrl(JMXServer jmxServer) {
    String jmxUrl = null;
    if (jmxServer.isEjbServer()) {
      jmxUrl = ServiceLocator.self().getJNDIProperty().getProperty(EJB_JMX_SERVICE_URL);
    } else if (jmxServer.isPortalServer()) {
      jmxUrl = ServiceLocator.self().getJNDIProperty().getProperty(WEB_JMX_SERVICE_URL);
    }
    if (jmxUrl == null || jmxUrl.trim().isEmpty()) {
      throw new RuntimeException("JBossService.getJMXUrl(): JMXUrl cannot be null or empty in sbmjndi properties for jmxServer ["
        + jmxServer + "]");
    }
    return jmxUrl;
  }

  public static void refreshModuleForBO() {
    refreshModules(ModuleType.BO_MODULE_TYPES);
  }

  public static void refreshModuleForBizRules() {
    refreshModules(ModuleType.BIZRULES_MODULE_TYPES);
  }

  /**
   * Example: in a cluster with EJB property "a, b", the split gives ["a", "b"], and each node gets
   * the EJB, BIZRULES and BIZPULSE refreshes the list asks for. The portal URL list is visited
   * only when PORTAL is requested.
   */
  private static void refreshModules(List<ModuleType> moduleTypes) {
    try {
      //Check for cluster mode. Refresh modules on all members
      String ejbJmxUrl = getJMXUrl(JMXServer.EJB_SERVER);
      String webJmxUrl = getJMXUrl(JMXServer.PORTAL_SERVER);
      if (ServiceLocator.self().isCluster()) {
        // refresh all nodes
        String[] ejbJmxUrls = ejbJmxUrl.trim().split("\\s*,\\s*");
        for (int ix = 0; ix < ejbJmxUrls.length; ix++) {
          if (moduleTypes.contains(ModuleType.EJB)) {
            refreshEjbModule(ejbJmxUrls[ix], EJB_MODULE_NAME, EJB_DEPLOYMENT_MODULE_NAME);
          }
          if (moduleTypes.contains(ModuleType.BIZRULES)) {
            refreshBizRulesModule(ejbJmxUrls[ix], BIZRULES_MODULE_NAME, BIZRULES_DEPLOYMENT_MODULE_NAME);
          }
          if (moduleTypes.contains(ModuleType.BIZPULSE)) {
            refreshBizPulseModule(ejbJmxUrls[ix], BIZPULSE_MODULE_NAME, BIZPULSE_DEPLOYMENT_MODULE_NAME);
          }
        }

        if (moduleTypes.contains(ModuleType.PORTAL)) {
          String[] webJmxUrls = webJmxUrl.trim().split("\\s*,\\s*");
          for (int ix = 0; ix < webJmxUrls.length; ix++) {
            refreshPortalModule(webJmxUrls[ix], PORTAL_MODULE_NAME, PORTAL_DEPLOYMENT_MODULE_NAME);
          }
        }
      } else {
        // standalone community edition: remove stale index files first
        if (ServiceLocator.self().isJBossCommunity()) {
          // Only in non-cluster mode on community edition; the index file is removed before any
          // module is refreshed.
          deleteIndexFiles();
        }

        // refresh just the given nodes
        if (moduleTypes.contains(ModuleType.EJB)) {
          // Outside a cluster, the property value is passed whole and not split, so it must hold
          // exactly one URL.
          refreshEjbModule(ejbJmxUrl, EJB_MODULE_NAME, EJB_DEPLOYMENT_MODULE_NAME);
        }
        if (moduleTypes.contains(ModuleType.PORTAL)) {
          refreshPortalModule(webJmxUrl, PORTAL_MODULE_NAME, PORTAL_DEPLOYMENT_MODULE_NAME);
        }
        if (moduleTypes.contains(ModuleType.BIZRULES)) {
          refreshBizRulesModule(ejbJmxUrl, BIZRULES_MODULE_NAME, BIZRULES_DEPLOYMENT_MODULE_NAME);
        }
        if (moduleTypes.contains(ModuleType.BIZPULSE)) {
          refreshBizPulseModule(ejbJmxUrl, BIZPULSE_MODULE_NAME, BIZPULSE_DEPLOYMENT_MODULE_NAME);
        }
      }
    } catch (Throwable th) {
      throw new RuntimeException("JBossService.refreshModules : Error refreshing modules. ModuleTypes:"
        + moduleTypes, th);
    }
  }

  /**
   * Skips any path that is not an existing regular file. A failed delete is only printed, never
   * thrown, so the module refresh that follows still runs.
   */
  private static void deleteIndexFiles() {
    File indexFile = null;
    for (int ix = 0; ix < relativePathToIndexFiles.length; ix++) {
      indexFile = new File(SBMUtil.self().getSBMHome() + relativePathToIndexFiles[ix]);
      if (indexFile.isFile()) {
        if (indexFile.delete()) {
          System.out.println(MessageFormat.format(INFO_MSG_01,
            indexFile.getAbsolutePath(), "JBossService.deleteIndexFiles()"));
        } else {
          System.out.println(MessageFormat.format(ERROR_MSG_01,
            indexFile.getAbsolutePath(), "JBossService.deleteIndexFiles()"));
        }
      }
    }
  }

  /**
   * These four wrappers differ only in the server kind passed, which below affects only error and
   * log text, because the URL is supplied explicitly.
   */
  public static void refreshPortalModule(String jmxUrl, String moduleName, String deploymentModuleName) {
    refreshModules(JMXServer.PORTAL_SERVER, jmxUrl, moduleName, deploymentModuleName);
  }

  public static void refreshEjbModule(String jmxUrl, String moduleName, String deploymentModuleName) {
    refreshModules(JMXServer.EJB_SERVER, jmxUrl, moduleName, deploymentModuleName);
  }

  public static void refreshBizRulesModule(String jmxUrl, String moduleName, String deploymentModuleName) {
    refreshModules(JMXServer.EJB_SERVER, jmxUrl, moduleName, deploymentModuleName);
  }

  public static void refreshBizPulseModule(String jmxUrl, String moduleName, String deploymentModuleName) {
    refreshModules(JMXServer.EJB_SERVER, jmxUrl, moduleName, deploymentModuleName);
  }

  /**
   * Opens a connector, runs the refresh on its connection and always closes it; errors from close
   * are ignored so they cannot hide the original failure.
   */
  private static void refreshModules(JMXServer jmxServer, String jmxUrl, String moduleName,
          String deploymentModuleName) {
    JMXConnector jmxConnector = null;
    try {
      jmxConnector = getJMXConnector(jmxServer, jmxUrl);
      MBeanServerConnection connection = jmxConnector.getMBeanServerConnection();
      refreshModules(connection, moduleName, deploymentModuleName);
    } catch (Throwable th) {
      throw new RuntimeException("JBossService.refreshModules : Error refreshing modules ["
        + moduleName + "] and  [" + deploymentModuleName + "] for BusinessObject on [" + jmxServer + "]", th);
    } finally {
      if (jmxConnector != null) {
        try {
          jmxConnector.close();
        } catch (Throwable th) {
        }
      }
    }
  }

  /**
   * Usable with an existing connection. If several loader names match a pattern, the last one seen
   * wins. If none match, the ObjectName stays null and the invoke fails inside the catch. A loader
   * whose ObjectName lacks a name key makes contains throw, which is wrapped the same way.
   */
  public static void refreshModules(MBeanServerConnection connection, String moduleName,
                                           String deploymentModuleName) {
    try {
      ObjectName localModuleLoader = null;
      ObjectName serviceModuleLoader = null;
      ObjectName name = ObjectName.getInstance(LOADER_NAMES_QUERY);
      Set<ObjectName> ejbLoaderNames = connection.queryNames(name, null);
      for (ObjectName objName : ejbLoaderNames) {
        if ((objName.getKeyPropertyList().get(NAME)).contains(LOCALMODULELOADER)) {
          localModuleLoader = objName;
        } else if ((objName.getKeyPropertyList().get(NAME)).contains(SERVICEMODULELOADER)) {
          serviceModuleLoader = objName;
        }
      }
      refreshResourceLoaders(connection, localModuleLoader, moduleName);
      reLinkModule(connection, localModuleLoader, moduleName);
      reLinkDeploymentModule(connection, serviceModuleLoader, deploymentModuleName);
    } catch (Throwable th) {
      throw new RuntimeException("JBossService.refreshModules : Error refreshing modules "
              + "for BusinessObject in EjbServer", th);
    }
  }

  /**
   * Invokes the operation with one String argument; the signature array must list the MBean
   * operation's parameter types, here just java.lang.String.
   */
  private static void refreshResourceLoaders(MBeanServerConnection connection,
          ObjectName objectName, String moduleName) {
    System.out.println("JBossService.refreshResourceLoaders():: refreshing module [" + moduleName + "]");
    try {
      connection.invoke(objectName, REFRESH_OPERATION, new Object[]{moduleName},
        new String[]{String.class.getName()});

    } catch (Throwable th) {
      throw new RuntimeException("JBossService.refreshResourceLoaders(): Error invoking MBean ["
        + objectName + "]", th);
    }
  }


  private static void reLinkModule(MBeanServerConnection connection, ObjectName objectName,
                                      String moduleName) {
    System.out.println("JBossService.reLinkModule():: re-linking module [" + moduleName + "]");
    try {
      connection.invoke(objectName, RELINK_OPERATION, new Object[]{moduleName},
        new String[]{String.class.getName()});
    } catch (Throwable th) {
      throw new RuntimeException("JBossService.reLinkModule(): Error invoking MBean ["
        + objectName + "]", th);
    }
  }

  private static void reLinkDeploymentModule(MBeanServerConnection connection, ObjectName objectName,
                                                  String deploymentModuleName) {
    System.out.println("JBossService.reLinkDeploymentModule():: re-linking module ["
      + deploymentModuleName + "]");
    try {
      connection.invoke(objectName, RELINK_OPERATION, new Object[]{deploymentModuleName},
        new String[]{String.class.getName()});
    } catch (Throwable th) {
      throw new RuntimeException("JBossService.reLinkDeploymentModule: Error invoking MBean ["
        + objectName + "]", th);
    }
  }

  /**
   * Each constant carries a distinct id, and isEjbServer and isPortalServer compare against it to
   * choose the URL property.
   */
  public enum JMXServer {

    EJB_SERVER(1),
    PORTAL_SERVER(2);
    private int serverType = 0;

    private JMXServer(int Servertype) {
      serverType = Servertype;
    }

    private int getId() {
      return serverType;
    }

    public boolean isEjbServer() {
      return getId() == EJB_SERVER.getId();
    }

    public boolean isPortalServer() {
      return getId() == PORTAL_SERVER.getId();
    }
  }

  private enum ModuleType {

    EJB, PORTAL, BIZRULES, BIZPULSE;
    /**
     * A business-object refresh covers all four module kinds, while a business-rules refresh
     * covers only the portal and business-rules modules.
     */
    public static final List<ModuleType> BO_MODULE_TYPES = Arrays.asList(EJB, PORTAL, BIZRULES, BIZPULSE);
    public static final List<ModuleType> BIZRULES_MODULE_TYPES = Arrays.asList(PORTAL, BIZRULES);
  }
}
