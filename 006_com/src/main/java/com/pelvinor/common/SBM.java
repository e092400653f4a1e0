package com.pelvinor.common;

import com.pelvinor.common.configurationparameters.Configuration;
import com.pelvinor.common.configurationparameters.FileBasedConfiguration;
import com.pelvinor.sbm.util.logger.LogUtil;

import java.util.Properties;

/**
 * Access to the program's settings. The root folder is the system property sbm.home (else
 * sbm.home in sbm.conf); the settings files are in its conf folder. A parameter list is named
 * by its file ("dms.properties") or by the file's base name ("SBM" for sbm.conf, "UMACL").
 */
public class SBM {
  private static Configuration configuration = null;

  public static synchronized void init() {
    if (configuration == null)
      configuration = new FileBasedConfiguration();
  }

  public static String getSBMRoot() {
    return LogUtil.getSBMHome();
  }

  /**
   * Returns null for a key the list does not have; a list with no settings file throws
   * SBMRuntimeException.
   */
  public static String getParameter(String list, String key) {
    init();
    return configuration.getParameter(list, key);
  }

  public static Properties getParameterListProperties(String list) {
    init();
    return configuration.getParameterListProperties(list);
  }

  /**
   * True when sbm.conf sets sbm.j2ee.compliance.strict=true: the configuration is then meant to
   * be kept in the database (ConfigurationParameterSetup).
   */
  public static boolean isJ2EEComplianceStrict() {
    return "true".equalsIgnoreCase(getParameter("SBM", "sbm.j2ee.compliance.strict"));
  }
}
