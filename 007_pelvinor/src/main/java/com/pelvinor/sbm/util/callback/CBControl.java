package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.util.Properties;

/**
 * Utility/Control class for callback/FCL related functions.
 */
public abstract class CBControl {

  public static final String BOOTSTRAP_FILE = "oebps.conf";
  public static final String SBMHOME_PROPERTY = "oebps.home";

  /**
   * These selectors are passed through init(int) to CallbackParser.parse.
   */
  public static final int ALL_CALLBACK = 1;
  public static final int SERVER_CALLBACK = 2;
  public static final int PROCESS_CALLBACK = 3;

  // Logger object for message/error logging
  private static SBMLogger logger = null;
  // fcl service
  private static FCLService fcl = null;
  private static String sbmHome = null;

  /**
   * Initiates the server callback/process callback
   * infrastructure.
   */
  public static void init() {
    init(ALL_CALLBACK);
  }

  public static void init(int callback) {
    // This builds the query used by getProcessTemplateList, so it has to run before anything calls
    // that method.
    CallbackDAO.init();
    CallbackState.initMethodParam();
    CallbackParser.parse(callback);
  }

  public static void clear() {
    ProcessCallback.clear();
    ServerCallback.clear();
  }

  /**
   * Internal method used to set the FCLService in
   * the CBControl object.<br>
   * Usage within a listener <i>before</i> the callback info gets parsed
   * <pre>
   * FCLService service = getClassLoader();
   * CBControl.setClassLoader(service);
   *
   * // set other stuff
   *
   * // now, initiate callback handler
   * CBControl.init();
   * </pre>
   * @param fclService
   */
  public static void setClassLoader(FCLService fclService) {
    // Per the usage above, this must be called before init. Nothing here enforces that order.
    fcl = fclService;
  }

  /**
   * Internal method used to get FCL Service.
   * @return fclService
   */
  public static FCLService getClassLoader() {
    return fcl;
  }

  /**
   * Internal method to get SBM HOME/PATH location.
   * @return SBM Home/Path
   */
  public static String getSBMHome() {
    // The value is cached after the first successful read.
    if (sbmHome != null) return sbmHome;
    try {
      Properties prop = ResourceUtil.getPropertyObject(BOOTSTRAP_FILE);
      // If the property is missing, getProperty returns null and the trim below throws
      // NullPointerException rather than SBMException.
      sbmHome = prop.getProperty(SBMHOME_PROPERTY);
      // strip surrounding whitespace
      sbmHome = sbmHome.trim();
      // always UNIX format
      sbmHome = sbmHome.replace('\\', '/');
    }
    catch (IOException ioe) {
      throw new SBMException("SBM_ERR_1722", "CBControl.getSBMHome");
    }
    return sbmHome;
  }

  /**
   * Gets the path to look for callback xml file.
   * @return callbackPath
   */
  public static String getCallbackPath() {
    // get SBM Home
    String home = getSBMHome();
    // construct the callback path
    String callbackPath = home + "/ebmsapps/common/callback";
    return callbackPath;
  }

  /**
   * Sets SBMLogger object.
   * @param theLogger
   */
  public static void setLogger(SBMLogger theLogger) {
    logger = theLogger;
  }

  /**
   * To retrieve Logger object to generate Debug/Error message
   * @return Logger Object
   */
  public static SBMLogger getLogger() {
    // The logger is created lazily under the class lock. A logger supplied through setLogger is
    // used instead.
    if (logger != null) return logger;
    synchronized (CBControl.class) {
      if (logger != null) return logger;
      try {
        ClassLoader loader = CBControl.class.getClassLoader();
        LoggerManager manager = LoggerManager.self();
        logger = manager.createLogger("OEBPS",
                                      "oebpslog.conf", "SBMMessages", loader);
      }
      catch (Exception e) {
        throw new SBMException("SBM_ERR_1718", "Callback.getLogger", new Object[]{e.getMessage()});
      }
      return logger;
    }
  }
}
