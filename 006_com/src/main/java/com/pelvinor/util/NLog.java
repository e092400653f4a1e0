package com.pelvinor.util;

import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * Shared loggers of the common classes and the portal: sbm (component "SBM", bundle SBMMessages),
 * portal (component "Portal", bundle PortalMessages) and bsl (component "BizSolo", plain messages
 * only). All are configured by sbmlog.conf. The static methods log through sbm.
 */
public class NLog {
  private static final String LOG_CONF = "sbmlog.conf";

  public static SBMLogger sbm = null;
  public static SBMLogger portal = null;
  public static SBMLogger bsl = null;

  static {
    init();
  }

  /**
   * Creates the loggers that do not exist yet; later calls change nothing.
   */
  public static synchronized void init() {
    ClassLoader loader = NLog.class.getClassLoader();
    if (sbm == null)
      sbm = LoggerManager.self().createLogger("SBM", LOG_CONF, "SBMMessages", loader);
    if (portal == null)
      portal = LoggerManager.self().createLogger("Portal", LOG_CONF, "PortalMessages", loader);
    if (bsl == null)
      bsl = LoggerManager.self().createLogger("BizSolo", LOG_CONF, null, loader);
  }

  public static void debug(String message) {
    sbm.debug(message);
  }

  public static void debug(String message, Throwable th) {
    sbm.debug(message, th);
  }

  public static void warn(String message) {
    sbm.warn(message);
  }

  public static void warn(String message, Throwable th) {
    sbm.warn(message, th);
  }

  public static void error(String message) {
    sbm.error(message);
  }

  public static void error(String message, Throwable th) {
    sbm.error(message, th);
  }
}
