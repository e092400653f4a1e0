/*
 * Holds static, process-wide handles to the constants, utility, logging, message, home-factory and
 * database-mapping services and runs their lifecycle. init bootstraps the constants and util
 * singletons once, and until it marks itself initialized it also hands the logger to
 * ServiceLocator, loads the database mapping and passes the shared resource paths to FCLService.
 * refresh clears the initialized flag so init runs again, then reloads the dependent services.
 * Components register by name, and when the last one unregisters, close shuts the services down
 * and resets both flags, so a later init starts again from bootstrap.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class SBMControl {
  public static DatabaseMapping dbmap;

  public static SBMConstants consts;

  public static SBMLogger logger;

  public static MessageFactory msgFactory;

  public static SBMHomeFactory homeFactory;

  public static SBMUtil util;

  private static boolean initialized = false;

  private static boolean bootstraped = false;

  /**
   * Names of the components currently registered; a name already present is not added again, so
   * each name counts once toward the empty check in unregister.
   */
  private static Vector registry = new Vector(10);

  public static synchronized void init() {
    LoggerUtil.logSOP("SBMControl.init()");
    // bootstrap SBM Components
    if (!bootstraped)
      bootstrap();

    // A repeat call after setup reloads nothing and only prints class-loader details in debug
    // mode; only refresh, or close resetting the flag, makes the full setup run again.
    if (initialized) {
      if (util.DEBUG_UTIL)
        printClassLoader(util);
      return;
    }

    // init logging with web app mode
    logger = util.logger;
    // The logger comes from util, which bootstrap has just set, so ServiceLocator gets it before
    // init first uses it below.
    ServiceLocator.setLogger(logger);
    ServiceLocator.setAppServerMode();

    // reload ServiceLocator if it was not loaded correctly
    if (ServiceLocator.self().getDatabaseName() == null) {
      LoggerUtil
          .logSOP("SBMControl.init(): Fixing JVM issue of loading class ServiceLocator started");
      // A null database name is taken to mean ServiceLocator has not loaded its settings, so the
      // mode is set again and its configuration is refreshed in place.
      ServiceLocator.setAppServerMode();
      ServiceLocator.self().refresh();
      LoggerUtil
          .logSOP("SBMControl.init(): Fixing JVM issue of loading class ServiceLocator done");
      System.out.flush();
    }

    homeFactory = SBMHomeFactory.self();
    try {
      dbmap = DatabaseMapping.self();
    } catch (Exception ex) {
      // The failure is wrapped with key SBM_ERR_1655 and the current date as message argument;
      // initialized stays false, so the next init call tries the setup again.
      throw new SBMException("SBM_ERR_1655", "SBMControl.init",
          new Object[] { new Date() }, ex);
    }

    String[] paths = null;
    {
      List<String> pathList = new ArrayList<String>();
      // The apps directory is always the first path; the common config and classes directories are
      // added only if they exist as directories, e.g. with no config directory the paths are the
      // apps directory, then the classes directory.
      pathList.add(util.getSBMAppsDir());

      String commonConfigDirectory = util.getCommonConfigDir();
      File configDir = new File(commonConfigDirectory);
      if (configDir.exists() && configDir.isDirectory()) {
        pathList.add(commonConfigDirectory);
      }

      String commonClassesDirectory = util.getCommonClasses();
      File classesDir = new File(commonClassesDirectory);
      if (classesDir.exists() && classesDir.isDirectory()) {
        pathList.add(commonClassesDirectory);
      }

      paths = pathList.toArray(new String[0]);
    }

    {
      String[] jarFilePaths = util.getCommonLibDirs();
      FCLService.setCommonResources(paths, jarFilePaths);
    }

    if (ServiceLocator.self().isEnterpriseCloudMode()) {
      String message = "This is an Enterprise Cloud configuration.";
      logger.info(message);
      LoggerUtil.logSOP(message);
    }

    // init done
    initialized = true;

    // Debug output runs only after initialized is set, so a failure in these dumps does not undo
    // the setup.
    if (util.DEBUG_UTIL) {
      logger.debug("sbm.install.version=<" + util.getVersion() + ">");
      logger.debug("sbm.install.os=<" + util.SBM_OS + ">");
      logger.debug("sbm.install.directory=<" + util.SBM_HOME + ">");
      logger.debug("sbm.logger.class.name=<" + util.LOGGER_CLASS_NAME + ">");
      logger.debug("sbm.logger.properties.name=<" + util.SBM_LOGGER_FILE + ">");

      LoggerUtil.logSOP("SBMControl.init():Done");

      // check class loading
      printClassLoader(util);

      // dump the config parameter info on the info console
      util.printConfig();
    }
  }

  private static void bootstrap() {
    consts = SBMConstants.self();
    util = SBMUtil.self();

    bootstraped = true;

    if (util.DEBUG_UTIL)
      LoggerUtil.logSOP("SBMControl.bootstrap():Done");
  }

  /**
   * Reached only from unregister once the registry is empty; clearing both flags makes the next
   * init bootstrap the constants and util singletons again.
   */
  private static synchronized final void close() {
    if (logger != null)
      logger.info("SBMControl.close()");

    DatabaseMapping.close();
    ServiceLocator.close();
    SBMHomeFactory.close();
    SBMUtil.close();
    SBMConstants.close();

    // done
    bootstraped = false;
    initialized = false;

    // remove loggers created for component runtime
    LoggerManager.clean();
  }

  public static synchronized void refresh() {

    if (util.DEBUG_UTIL)
      logger.debug("SBMControl.refresh()");

    // force init() to run again
    initialized = false;
    // Reads util and logger first, so init must already have run once; init then runs again with
    // the bootstrap state kept, before util, the home factory and the server configuration reload.
    init();
    // reload the config parameters
    util.refresh();
    homeFactory.refresh();
    logger
        .infoKey("SBM_ERR_029");
    // refresh server configuration
    ServerConfig.refresh();
  }

  /**
   * This method registers a component by name in the registry
   */
  public static synchronized void register(String compName) {
    if (util.DEBUG_UTIL)
      logger.debug("SBMControl.register(): Component name is <" + compName
          + ">");

    if (compName == null)
      return;

    // add the registered component to registry
    if (!registry.contains(compName)) {
      registry.addElement(compName);
      if (util.DEBUG_UTIL)
        logger
            .debug("SBMControl.register(): Number of registered  Components are = "
                + registry.size());

    }
  }

  /**
   * This method here unregisters for each invocation for all components
   */
  public static synchronized void unregister(String compName) {
    if (util.DEBUG_UTIL)
      logger.debug("SBMControl.unregister(): Component name is <" + compName
          + ">");

    // Null and unknown names are ignored. For example, after registering A and B, unregistering A
    // keeps the services open, while unregistering B as well closes them.
    if (compName == null)
      return;

    // simply return if component not registered
    if (!registry.contains(compName))
      return;

    // unregister this component
    registry.removeElement(compName);

    // close the registry calling close method
    if (registry.isEmpty())
      close();

  }

  /** class loading information dump */
  private static final void printClassLoader(Object obj) {
    if (obj == null)
      return;

    // get class loader for the object passed
    ClassLoader clsl = obj.getClass().getClassLoader();
    // Logs the loader of the given object, then its parent and that loader's parent, stopping at
    // the first null parent.
    logger.debug("CL: Object(SBMUtil)  " + clsl.toString());
    ClassLoader parClsl = null, parParClsl = null;
    if (clsl != null) {
      parClsl = clsl.getParent();
      if (parClsl != null)
        logger.debug("CL: Parent  " + parClsl.toString());
    }
    if (parClsl != null) {
      parParClsl = parClsl.getParent();
      if (parParClsl != null)
        logger.debug("CL: Parent of Parent  " + parParClsl.toString());
    }
  }

  // logger specific functionality
  public static SBMLogger createLogger(String componentName, String messageFile) {
    // Defaults to the loader that loaded this class.
    ClassLoader loader = SBMControl.class.getClassLoader();

    return createLogger(componentName, messageFile, loader);
  }

  // logger specific functionality
  public static SBMLogger createLogger(String componentName,
      String messageFile, ClassLoader loader) {
    SBMLogger logger = null;

    try {
      // Any Throwable from the logger manager, errors included, is rethrown as a RuntimeException
      // with the cause kept.
      logger = LoggerManager.self().createLogger(componentName,
          SBMUtil.self().getLogConfigFilePath(), messageFile, loader);
    } catch (Throwable th) {
      throw new RuntimeException(
          "<SBMControl.createLogger()> : Error in creating logger", th);
    }

    return logger;
  }

  // for thread safety
  public static synchronized void setLogger(SBMLogger blLogger) {
    SBMLogger _logger = null;
    try {
      // The message file is set on a clone of the given logger; if cloning or setting the file
      // fails, the given logger is used as it is.
      _logger = (SBMLogger) blLogger.clone();
      // get the client library message file
      SBMConstants.self();
      _logger.setMessageFile("SBMMessages", SBMControl.class.getClassLoader());
    } catch (Throwable th) {
      _logger = blLogger;
    }

    // set the logger at util
    util.logger = _logger;
    // The one chosen logger is shared by util, this class and SBMException.
    logger = _logger;

    // API to set the sbm logger
    SBMException.setLogger(logger);
  }

  /** Just for test purpose */
  static void main(String[] args) {
    // Runs a full init and then a refresh in one call.
    init();
    refresh();
  }
}
